/*
 * Two hooks that an implementer receives when loading begins and when it should dismiss its
 * loader.
 */
package com.quadavio.poetroll.callback

interface WebViewLoaderCallback {
    fun onLoaderStart()
    fun onLoaderDismiss()
}
