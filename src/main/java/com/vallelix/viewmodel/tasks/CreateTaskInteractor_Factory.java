/*
 * Builds CreateTaskInteractor objects for Dagger from thirteen dependency providers. The providers
 * are captured once, through the constructor or the static create method. Each call to get then
 * pulls one value from every provider and passes them to newInstance, which calls the
 * CreateTaskInteractor constructor. newInstance can also be called directly with ready-made
 * dependencies, skipping the providers entirely.
 */
package com.vallelix.viewmodel.tasks;

import com.vallelix.storage.repository.UserRepository;
import com.vallelix.storage.repository.tags.TagsRepository;
import com.vallelix.storage.repository.task.TaskRepository;
import com.vallelix.usecase.CreateTaskUseCase;
import com.vallelix.usecase.FetchAndStoreTaskUseCase;
import com.vallelix.usecase.GetUserUseCaseCo;
import com.vallelix.usecase.UpdateTaskUseCase;
import com.vallelix.usecase.kvi.AnalyticsWrapper;
import com.vallelix.usecase.uploader.CancelUploadUseCaseCo;
import com.vallelix.usecase.uploader.CloneAttachmentUseCase;
import com.vallelix.usecase.uploader.StartUploadUseCaseCo;
import com.vallelix.usecase.uploader.UploadRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Holds only providers, never resolved values, so nothing is looked up until get is called, and
 * each get call looks everything up again.
 */
public final class CreateTaskInteractor_Factory implements Factory<CreateTaskInteractor> {
  /**
   * Each field keeps one provider and never changes after construction; whether repeated get calls
   * on it hand back the same object or a new one depends on how that provider was set up.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UploadRepository> uploadRepositoryProvider;

  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider;

  private final Provider<CreateTaskUseCase> createTaskUseCaseProvider;

  private final Provider<UpdateTaskUseCase> updateTaskUseCaseProvider;

  private final Provider<GetUserUseCaseCo> getUserUseCaseProvider;

  private final Provider<StartUploadUseCaseCo> startUploadUseCaseProvider;

  private final Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider;

  private final Provider<TagsRepository> tagsRepositoryProvider;

  private final Provider<AnalyticsWrapper> analyticsWrapperProvider;

  private final Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Stores the providers exactly as given, with no null checks here; a null provider only fails
   * later, when get calls it.
   */
  public CreateTaskInteractor_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider,
      Provider<CreateTaskUseCase> createTaskUseCaseProvider,
      Provider<UpdateTaskUseCase> updateTaskUseCaseProvider,
      Provider<GetUserUseCaseCo> getUserUseCaseProvider,
      Provider<StartUploadUseCaseCo> startUploadUseCaseProvider,
      Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider,
      Provider<TagsRepository> tagsRepositoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.cancelUploadUseCaseProvider = cancelUploadUseCaseProvider;
    this.createTaskUseCaseProvider = createTaskUseCaseProvider;
    this.updateTaskUseCaseProvider = updateTaskUseCaseProvider;
    this.getUserUseCaseProvider = getUserUseCaseProvider;
    this.startUploadUseCaseProvider = startUploadUseCaseProvider;
    this.cloneAttachmentUseCaseProvider = cloneAttachmentUseCaseProvider;
    this.tagsRepositoryProvider = tagsRepositoryProvider;
    this.analyticsWrapperProvider = analyticsWrapperProvider;
    this.fetchAndStoreTaskUseCaseProvider = fetchAndStoreTaskUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CreateTaskInteractor get() {
    // Calls all thirteen providers once, in constructor order, and builds a fresh
    // CreateTaskInteractor from the results, so two get calls give two interactors even if some of
    // their dependencies are shared.
    return newInstance(userRepositoryProvider.get(), uploadRepositoryProvider.get(), taskRepositoryProvider.get(), cancelUploadUseCaseProvider.get(), createTaskUseCaseProvider.get(), updateTaskUseCaseProvider.get(), getUserUseCaseProvider.get(), startUploadUseCaseProvider.get(), cloneAttachmentUseCaseProvider.get(), tagsRepositoryProvider.get(), analyticsWrapperProvider.get(), fetchAndStoreTaskUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static entry point with the same parameters as the constructor, giving callers a way to get a
   * factory without using new.
   */
  public static CreateTaskInteractor_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UploadRepository> uploadRepositoryProvider,
      Provider<TaskRepository> taskRepositoryProvider,
      Provider<CancelUploadUseCaseCo> cancelUploadUseCaseProvider,
      Provider<CreateTaskUseCase> createTaskUseCaseProvider,
      Provider<UpdateTaskUseCase> updateTaskUseCaseProvider,
      Provider<GetUserUseCaseCo> getUserUseCaseProvider,
      Provider<StartUploadUseCaseCo> startUploadUseCaseProvider,
      Provider<CloneAttachmentUseCase> cloneAttachmentUseCaseProvider,
      Provider<TagsRepository> tagsRepositoryProvider,
      Provider<AnalyticsWrapper> analyticsWrapperProvider,
      Provider<FetchAndStoreTaskUseCase> fetchAndStoreTaskUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CreateTaskInteractor_Factory(userRepositoryProvider, uploadRepositoryProvider, taskRepositoryProvider, cancelUploadUseCaseProvider, createTaskUseCaseProvider, updateTaskUseCaseProvider, getUserUseCaseProvider, startUploadUseCaseProvider, cloneAttachmentUseCaseProvider, tagsRepositoryProvider, analyticsWrapperProvider, fetchAndStoreTaskUseCaseProvider, ioDispatcherProvider);
  }

  /**
   * Builds the interactor straight from already-resolved dependencies, with no provider involved,
   * for example when a caller or test already holds the repositories, use cases and dispatcher.
   */
  public static CreateTaskInteractor newInstance(UserRepository userRepository,
      UploadRepository uploadRepository, TaskRepository taskRepository,
      CancelUploadUseCaseCo cancelUploadUseCase, CreateTaskUseCase createTaskUseCase,
      UpdateTaskUseCase updateTaskUseCase, GetUserUseCaseCo getUserUseCase,
      StartUploadUseCaseCo startUploadUseCase, CloneAttachmentUseCase cloneAttachmentUseCase,
      TagsRepository tagsRepository, AnalyticsWrapper analyticsWrapper,
      FetchAndStoreTaskUseCase fetchAndStoreTaskUseCase, CoroutineDispatcher ioDispatcher) {
    // Arguments are passed by position, so their order here must stay in step with the
    // CreateTaskInteractor constructor if either one is changed.
    return new CreateTaskInteractor(userRepository, uploadRepository, taskRepository, cancelUploadUseCase, createTaskUseCase, updateTaskUseCase, getUserUseCase, startUploadUseCase, cloneAttachmentUseCase, tagsRepository, analyticsWrapper, fetchAndStoreTaskUseCase, ioDispatcher);
  }
}
