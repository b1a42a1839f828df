/*
 * Builds the app's objects by hand. The api and each repository are made once and shared for as
 * long as the graph lives, while use cases, interactors and view models are built anew on each
 * request from those shared pieces. Fragments receive their view-model factory or repository
 * through inject. viewModelsFactory knows only two view-model classes, so all journey screens
 * built from this graph see the same api and journey store.
 */
package com.vallelix.dagger

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.vallelix.feature.journeys.detail.JourneyDetailInteractor
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.feature.journeys.detail.JourneyStepsFragment
import com.vallelix.feature.journeys.detail.page.JourneyPageFragment
import com.vallelix.feature.journeys.detail.pager.JourneyPagerFragment
import com.vallelix.feature.options.message.GetMessageOptionsUseCase
import com.vallelix.feature.options.message.MessageOptionsRuleFactory
import com.vallelix.module.data.api.InMemoryBackendApi
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.UserRepository
import com.vallelix.storage.repository.journey.JourneyRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.storage.repository.tags.TagsRepository
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.ui.activities.custompage.CustomPageFragment
import com.vallelix.ui.models.mappers.AttachmentUiMappers
import com.vallelix.usecase.CreateTaskUseCase
import com.vallelix.usecase.FetchAndStoreTaskUseCase
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.usecase.GetUserUseCaseCo
import com.vallelix.usecase.StringProvider
import com.vallelix.usecase.UpdateTaskUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo
import com.vallelix.usecase.uploader.CloneAttachmentUseCase
import com.vallelix.usecase.uploader.StartUploadUseCaseCo
import com.vallelix.usecase.uploader.UploadRepository
import com.vallelix.viewmodel.tasks.CreateTaskInteractor_Factory
import com.vallelix.viewmodel.tasks.CreateTaskViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The app's object graph, built by hand. The backend is the in-memory stand-in of stubs/. */
class AppGraph(context: Context) {
    /**
     * Every use case and interactor the graph builds gets this one instance.
     */
    val api = InMemoryBackendApi()
    /**
     * The graph's use cases and the journey interactor all run their blocking work on this
     * dispatcher.
     */
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Each repository is created once here and shared by everything the graph builds.
     */
    val userRepository = UserRepository()
    val tagsRepository = TagsRepository()
    val taskRepository = TaskRepository()
    val uploadRepository = UploadRepository()
    val groupRepository = GroupRepository()
    val messageRepository = MessageRepository()
    val messageTranslationRepository = MessageTranslationRepository()
    /**
     * Shared by JourneyDetailInteractor, which writes and observes it, and by CustomPageFragment
     * through inject.
     */
    val journeyRepository = JourneyRepository()
    private val stringProvider = StringProvider(context)

    /**
     * A getter, not a stored value: each read builds a new use case over the same repositories.
     */
    val getMessageOptionsUseCase
        get() = GetMessageOptionsUseCase(
            ioDispatcher,
            messageRepository,
            messageTranslationRepository,
            GetNetworkUseCase(userRepository),
            MessageOptionsRuleFactory(),
            groupRepository
        )

    /**
     * Each lambda acts as a provider, so the use cases inside are built when get() is called
     * rather than here. The arguments follow the create method's parameter order.
     */
    private val createTaskInteractorFactory = CreateTaskInteractor_Factory.create(
        { userRepository },
        { uploadRepository },
        { taskRepository },
        { CancelUploadUseCaseCo(uploadRepository) },
        { CreateTaskUseCase(api) },
        { UpdateTaskUseCase(api, taskRepository) },
        { GetUserUseCaseCo(api) },
        { StartUploadUseCaseCo(api, uploadRepository) },
        { CloneAttachmentUseCase(api, uploadRepository) },
        { tagsRepository },
        { AnalyticsWrapper() },
        { FetchAndStoreTaskUseCase(api, taskRepository, uploadRepository) },
        { ioDispatcher }
    )

    /**
     * ViewModelProvider caches what this returns per owner, so create runs only when the owner has
     * no instance of that class yet.
     */
    val viewModelsFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            // Each view model gets its own interactor, but the interactors share the api,
            // journeyRepository and ioDispatcher.
            JourneyDetailViewModel::class.java ->
                JourneyDetailViewModel(JourneyDetailInteractor(api, journeyRepository, ioDispatcher))
            // createTaskInteractorFactory.get() supplies a new interactor for each view model
            // created.
            CreateTaskViewModel::class.java ->
                CreateTaskViewModel(createTaskInteractorFactory.get(), stringProvider, AttachmentUiMappers())
            else -> throw IllegalArgumentException("No view model $modelClass")
        } as T
    }

    /** What AndroidSupportInjection.inject fills in each fragment. */
    fun inject(target: Any) = when (target) {
        is JourneyStepsFragment -> target.viewModelsFactory = viewModelsFactory
        is JourneyPagerFragment -> target.viewModelsFactory = viewModelsFactory
        is JourneyPageFragment -> target.viewModelsFactory = viewModelsFactory
        is CustomPageFragment -> target.journeyRepository = journeyRepository
        else -> throw IllegalArgumentException("Nothing to inject in $target")
    }
}
