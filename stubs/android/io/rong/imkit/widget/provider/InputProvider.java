/*
 * Plain stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.InputProvider (not served):
 * the input extensions that the app hands to RongIM.resetInputExtensionProvider.
 */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

    public abstract static class ExtendProvider {

        protected ExtendProvider(RongContext context) {
        }
    }
}
