// Stand-in for the Nutrient/PSPDFKit SDK Compose document state (com.pspdfkit.jetpack.compose.interactors; no
// registry serves the SDK): the viewer fragment's arguments and title. Java, so callers can read them as the
// arguments and title properties while subclasses override getArguments() and getTitle().
package com.pspdfkit.jetpack.compose.interactors;

import android.os.Bundle;

public abstract class DocumentSource {
    public abstract Bundle getArguments();

    public abstract String getTitle();
}
