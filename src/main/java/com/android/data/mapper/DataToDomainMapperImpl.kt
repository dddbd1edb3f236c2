/*
 * Turns data-layer results for limits, settings, users and authentication into their domain
 * counterparts. Every public result mapper works the same way: an error keeps its exception, and a
 * success has its payload rebuilt as domain models. User conversion is shared, because mapAuth and
 * mapUserDataToDomainResult both go through mapUser. mapUser derives the avatar URL and the user
 * type rather than copying them.
 */
package com.android.data.mapper

import com.android.data.models.AuthDataModel
import com.android.data.models.DataResult
import com.android.data.models.LimitDataModel
import com.android.data.models.SettingsDataModel
import com.android.data.models.ToolUsesDataModel
import com.android.data.models.UserDataModel
import com.android.data.utils.Constants
import com.android.domain.models.AuthDomainModel
import com.android.domain.models.DomainResult
import com.android.domain.models.LimitDomainModel
import com.android.domain.models.LimitsDomainModel
import com.android.domain.models.SettingsDomainModel
import com.android.domain.models.ToolUsesDomainModel
import com.android.domain.models.UserDomainModel
import com.android.domain.models.UserType

class DataToDomainMapperImpl : DataToDomainMapper {

    override fun mapLimitsDataResultToDomainResult(dataResult: DataResult<List<LimitDataModel>>): DomainResult<List<LimitDomainModel>> {
        return when (dataResult) {
            is DataResult.Error -> {
                DomainResult.Error(dataResult.exception)
            }
            is DataResult.Success -> {
                DomainResult.Success(mapLimitData(dataResult.data))
            }
        }
    }

    private fun mapLimitData(limits: List<LimitDataModel>): List<LimitDomainModel> {
        return limits.map {
            // The arguments are positional, so it.tool, it.mb and it.files must stay in the order
            // LimitDomainModel's constructor expects.
            LimitDomainModel(it.tool, it.mb, it.files)
        }
    }

    override fun mapSettingsDataToDomainResult(dataResult: DataResult<SettingsDataModel>): DomainResult<SettingsDomainModel> {
        return when (dataResult) {
            is DataResult.Error -> {
                DomainResult.Error(dataResult.exception)
            }
            is DataResult.Success -> {
                // Tool usage and scanner usage each become a LimitsDomainModel built from
                // usesByTime and expiration. They are passed positionally, so swapping the two
                // blocks would swap tool and scanner limits in the settings.
                DomainResult.Success(
                    SettingsDomainModel(
                        LimitsDomainModel(
                            dataResult.data.toolUses.usesByTime,
                            dataResult.data.toolUses.expiration
                        ),
                        LimitsDomainModel(
                            dataResult.data.scannerUses.usesByTime,
                            dataResult.data.scannerUses.expiration
                        )
                    )
                )
            }
        }
    }

    private fun mapUsesByDay(toolUsesDataModel: ToolUsesDataModel): ToolUsesDomainModel {
        return ToolUsesDomainModel(
            toolUsesDataModel.maxUses,
            toolUsesDataModel.timesUsed
        )
    }


    override fun mapUserDataToDomainResult(dataResult: DataResult<UserDataModel>): DomainResult<UserDomainModel> {
        return when (dataResult) {
            is DataResult.Error -> {
                DomainResult.Error(dataResult.exception)
            }
            is DataResult.Success -> {
                DomainResult.Success(mapUser(dataResult.data))
            }
        }
    }

    /**
     * The id, name, email and premium flag are copied directly, while the avatar URL and user type
     * are derived by the helpers below.
     */
    override fun mapUser(user: UserDataModel): UserDomainModel {
        return UserDomainModel(
            id = user.id, name = user.name, email = user.email,
            premium = user.premium, customAvatarUrl = getAvatar(userData = user),
            userType = getUserType(user)
        )
    }

    override fun mapApiDataAuth(dataResult: DataResult<AuthDataModel>): DomainResult<AuthDomainModel> {
        return when (dataResult) {
            is DataResult.Error -> {
                DomainResult.Error(dataResult.exception)
            }
            is DataResult.Success -> {
                // The nested user goes through mapUser, so a signed-in user gets the same guest
                // and avatar rules as a user loaded on its own.
                DomainResult.Success(mapAuth(dataResult.data))
            }
        }
    }

    private fun mapAuth(data: AuthDataModel): AuthDomainModel {
        return AuthDomainModel(
            token = data.token, user = mapUser(data.user)
        )
    }


    private fun getUserType(userData: UserDataModel): UserType {
        // An email containing the guest domain marker forces Guest whatever type is stored. A null
        // email makes the safe call yield null, which is not equal to true, so the stored userType
        // is returned.
        if (userData.email?.contains("@guest-users.example") == true) {
            return UserType.Guest
        }
        return userData.userType
    }

    private fun getAvatar(userData: UserDataModel): String? {
        // customAvatar is checked against the two known avatar type constants. Only the defined
        // type returns the stored avatar, which may itself be null. The not-defined type and any
        // other value both give an empty string.
        return when (userData.customAvatar) {
            Constants.CUSTOM_AVATAR_VALUES.NOT_DEFINED_CUSTOM_AVATAR.type -> {
                ""
            }
            Constants.CUSTOM_AVATAR_VALUES.DEFINED_CUSTOM_AVATAR.type -> {
                userData.avatar
            }
            else -> {
                ""
            }
        }
    }
}
