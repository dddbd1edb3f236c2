/*
 * Exception with a fixed message saying the root folder has no parent.
 */
package com.solsatro.dropboxsdk.api

class RootHasNoParentException : Exception("Root folder has no parent")
