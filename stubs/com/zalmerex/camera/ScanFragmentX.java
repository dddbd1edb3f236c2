// Stand-in for the Zalmerex document-scanner SDK camera fragment (com.zalmerex.camera; no registry serves it);
// see ScanFragment.
package com.zalmerex.camera;

public class ScanFragmentX extends ScanFragment {
}
