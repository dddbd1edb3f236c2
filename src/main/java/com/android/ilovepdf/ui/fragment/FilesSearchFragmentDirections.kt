/*
 * Builds the navigation request for action_explore_files, packing its four arguments into a Bundle
 * under fixed keys. Because the constructor and data class are private, callers obtain instances
 * only through actionExploreFiles, typed as NavDirections.
 */
package com.android.ilovepdf.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.android.ilovepdf.R
import com.android.ilovepdf.presentation.tools.Tools
import java.io.Serializable

class FilesSearchFragmentDirections private constructor() {
  private data class ActionExploreFiles(
    public val path: String? = null,
    public val pathToHighLight: String? = null,
    public val fromSearch: Boolean = true,
    public val usedTool: Tools? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_explore_files

    /**
     * Builds a new Bundle on every read. A null path or pathToHighLight is still stored under its
     * key.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        result.putString("pathToHighLight", this.pathToHighLight)
        result.putBoolean("fromSearch", this.fromSearch)
        // Chooses the put method by checking the Tools type at runtime. If Tools is neither
        // Parcelable nor Serializable, usedTool is left out of the bundle.
        if (Parcelable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putParcelable("usedTool", this.usedTool as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Tools::class.java)) {
          result.putSerializable("usedTool", this.usedTool as Serializable?)
        }
        return result
      }
  }

  public companion object {
    /**
     * The defaults match the data class, so omitted arguments give fromSearch true and null for
     * the rest.
     */
    public fun actionExploreFiles(
      path: String? = null,
      pathToHighLight: String? = null,
      fromSearch: Boolean = true,
      usedTool: Tools? = null,
    ): NavDirections = ActionExploreFiles(path = path, pathToHighLight = pathToHighLight,
        fromSearch = fromSearch, usedTool = usedTool)
  }
}
