/*
 * Copies an MSAL IAccount's id, username and authority into the library's own GraphLibraryAccount
 * model.
 */
package com.solsatro.msgraphsdk.mappers

import com.solsatro.msgraphsdk.models.GraphLibraryAccount
import com.microsoft.identity.client.IAccount

class MSGraphAccountMapper {
    fun mapMSGraphToAccount(acc: IAccount): GraphLibraryAccount {
        return GraphLibraryAccount(
            id = acc.id,
            username = acc.username,
            authority = acc.authority
        )
    }
}
