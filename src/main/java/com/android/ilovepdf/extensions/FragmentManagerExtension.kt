/*
 * Opens a fresh transaction, applies the caller's builder lambda, then commits. The lambda must
 * return the transaction.
 */
package com.android.ilovepdf.extensions

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

inline fun FragmentManager.doTransaction(
    func: FragmentTransaction.() -> FragmentTransaction
) {
    beginTransaction().func().commit()
}
