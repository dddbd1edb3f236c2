/*
 * Swaps or removes fragments with fade animations, either in the activity's container or in a
 * fragment's child container.
 */
package com.android.ilovepdf.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.android.ilovepdf.R

fun AppCompatActivity.replaceFragment(frameId: Int, fragment: Fragment) {

    // Pops the top back-stack entry first; the pop is queued before the replace commit, and the
    // new fragment is not added to the back stack.
    supportFragmentManager.popBackStack()

    supportFragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim)
        .replace(frameId, fragment)
        .commit()
}

fun AppCompatActivity.removeFragment(fragment: Fragment) {

    supportFragmentManager.beginTransaction()
        .remove(fragment)
        .commit()
}

fun Fragment.replaceFragment(frameId: Int, fragment: Fragment) {

    childFragmentManager.popBackStack()

    childFragmentManager.beginTransaction()
        .setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim)
        .replace(frameId, fragment)
        .commit()
}
