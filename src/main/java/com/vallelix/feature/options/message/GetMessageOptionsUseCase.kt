/*
 * Produces the list of actions a user may take on one message, as a one-shot Flow. It looks up the
 * network first, then pairs the message with its translation and keeps only the first pair. For a
 * message whose first recipient is a department-type group, it also loads that group's end-user
 * metadata. Each OptionType is then checked against the caller's forbidden set and a rule from
 * MessageOptionsRuleFactory, and the allowed ones become MessageOptionModel entries, with the
 * upstream work run on the IO dispatcher.
 */
package com.vallelix.feature.options.message

import com.vallelix.dagger.IoDispatcher
import com.vallelix.extensions.filterSome
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.module.data.model.domain.GroupModel
import com.vallelix.module.data.model.domain.GroupType
import com.vallelix.module.data.model.domain.HasAuthorModel
import com.vallelix.module.data.model.domain.HasPinModel
import com.vallelix.module.data.model.domain.HasRecipientsModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.MessageOptionModel
import com.vallelix.module.data.model.domain.OptionType
import com.vallelix.module.data.model.domain.TranslationModel
import com.vallelix.storage.repository.GroupRepository
import com.vallelix.storage.repository.MessageRepository
import com.vallelix.storage.repository.message.MessageTranslationRepository
import com.vallelix.usecase.GetNetworkUseCase
import com.vallelix.util.combineLatestWithPair
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

class GetMessageOptionsUseCase(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val messageRepository: MessageRepository,
    private val translationRepository: MessageTranslationRepository,
    private val getNetworkUseCase: GetNetworkUseCase,
    private val messageOptionsRuleFactory: MessageOptionsRuleFactory,
    private val groupRepository: GroupRepository
) {
    fun execute(messageEid: String, networkEid: String, ignoringOptions: Set<OptionType>): Flow<List<MessageOptionModel>> {
        // An unknown network short-circuits to a flow that emits one empty list, so the message
        // and translation repositories are never observed.
        val network = getNetworkUseCase.getNetwork(networkEid) ?: return flowOf(emptyList())

        return messageRepository
            .observeByEidCo(messageEid)
            .filterSome()
            .combineLatestWithPair(translationRepository.observeByEidCo(messageEid))
            .take(1)
            .map {
                val message = it.first
                // Messages sent to a group-type recipient need the group's end-user metadata for the option rules
                val endUserMetadata: GroupModel.EndUserMetadata? = if (message is HasRecipientsModel) {
                    // Only the first recipient decides the group type; a message with no
                    // recipients, or one that is not a HasRecipientsModel, gets null metadata.
                    if (message.recipients.isNotEmpty()) {
                        when (message.recipients[0].groupType) {
                            GroupType.LOCAL_DEPARTMENT,
                            GroupType.DEPARTMENT,
                            GroupType.BUSINESS_UNIT -> {
                                // first() suspends until the group repository emits a present
                                // group for that recipient, so a group that is never stored leaves
                                // the options flow waiting.
                                groupRepository.observeGroupCo(message.recipients[0].eid).filterSome().first().endUserMetadata
                            }

                            else -> {
                                null
                            }
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                Triple(it.first, it.second, endUserMetadata)
            }
            .map {
                // The translation from the pair is turned into a nullable before being handed to
                // the option rules.
                it.first.toOptions(
                    network = network,
                    translation = it.second.toNullable(),
                    forbiddenOptions = ignoringOptions,
                    endUserMetadata = it.third
                )
            }
            .flowOn(ioDispatcher)
    }

    /**
     * Delegates the decision for one option type entirely to the rule the factory builds from
     * these inputs.
     */
    private fun isOptionAvailable(
        type: OptionType,
        message: MessageModel,
        network: NetworkResponse,
        translation: TranslationModel?,
        forbiddenOptions: Set<OptionType>,
        endUserMetadata: GroupModel.EndUserMetadata?
    ): Boolean = messageOptionsRuleFactory
        .provideRule(
            type = type,
            message = message,
            network = network,
            translation = translation,
            forbiddenOptions = forbiddenOptions,
            endUserMetadata = endUserMetadata
        )
        .isAllowed()

    /**
     * Options come out in OptionType declaration order. Types in forbiddenOptions are dropped
     * before any rule is built, but the set is still passed to the rules as well.
     */
    private fun MessageModel.toOptions(
        network: NetworkResponse,
        translation: TranslationModel?,
        forbiddenOptions: Set<OptionType>,
        endUserMetadata: GroupModel.EndUserMetadata?
    ): List<MessageOptionModel> = OptionType.values()
        .filter { type ->
            !forbiddenOptions.contains(type) &&
                isOptionAvailable(type, this, network, translation, forbiddenOptions, endUserMetadata)
        }
        .map { type ->
            when (type) {
                // UNPIN is the only option that carries pinnedUntil, which is null when the
                // message is not a HasPinModel.
                OptionType.UNPIN -> {
                    MessageOptionModel(
                        messageEid = this.eid,
                        optionType = type,
                        messageType = this.type,
                        pinnedUntil = (this as? HasPinModel)?.pinnedUntil,
                        authorEid = (this as? HasAuthorModel)?.authorEid
                    )
                }
                // Because this when is exhaustive over OptionType, adding a new type means adding
                // a branch here as well as an icon in MessageOptionViewHolder.
                OptionType.PIN,
                OptionType.BLOCK_MESSAGE,
                OptionType.BLOCK_USER,
                OptionType.REPORT_USER,
                OptionType.REMOVE_TRANSLATION,
                OptionType.TRANSLATE,
                OptionType.EDIT_HISTORY,
                OptionType.REINSTATE_EVENT,
                OptionType.CANCEL_EVENT,
                OptionType.END_POLL,
                OptionType.DELETE,
                OptionType.UNLOCK,
                OptionType.LOCK,
                OptionType.COMMENTABLE,
                OptionType.NOT_COMMENTABLE,
                OptionType.EDIT,
                OptionType.UN_VOTE,
                OptionType.NOTIFICATIONS_ON,
                OptionType.NOTIFICATIONS_OFF,
                OptionType.REPORT_MESSAGE -> {
                    MessageOptionModel(
                        messageEid = this.eid,
                        optionType = type,
                        messageType = this.type,
                        authorEid = (this as? HasAuthorModel)?.authorEid
                    )
                }
            }
        }
}
