package androidx.compose.material3

/**
 * Represents the properties of the Checkbox.
 */
@ExperimentalMaterial3ExpressiveApi
class CheckboxProperties(
    val style: CheckboxStyle = CheckboxStyle.Default
) {

    /**
     * One shared instance holding the constructor default, CheckboxStyle.Default.
     */
    companion object {
        val Default: CheckboxProperties = CheckboxProperties()
    }
}
