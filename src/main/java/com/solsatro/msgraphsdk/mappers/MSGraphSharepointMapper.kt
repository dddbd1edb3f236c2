/*
 * Turns a directory-object listing into SharepointDrive entries, keeping only Group objects.
 * DirectoryRole objects and any other types are skipped, and a null value list yields an empty
 * result.
 */
package com.solsatro.msgraphsdk.mappers

import com.solsatro.msgraphsdk.models.SharepointDrive
import com.microsoft.graph.models.DirectoryObjectCollectionResponse
import com.microsoft.graph.models.DirectoryRole
import com.microsoft.graph.models.Group

class MSGraphSharepointMapper {
    fun mapMSGraphToAccount(result: DirectoryObjectCollectionResponse): List<SharepointDrive> {
        val mappedDrives = mutableListOf<SharepointDrive>()
        result.value?.forEach { item ->
            when (item) {

                is Group -> {
                    mappedDrives.add(mapGroup(item))
                }

                is DirectoryRole -> Unit
            }
        }
        return mappedDrives
    }

    private fun mapGroup(item: Group): SharepointDrive {
        // Each of id, description and displayName is force-unwrapped. A group missing any of them,
        // such as one with no description, aborts the whole mapping with a NullPointerException.
        return SharepointDrive(
            id = item.id!!,
            description = item.description!!,
            displayName = item.displayName!!
        )
    }
}
