/*
 * Plain stand-in for RongCloud IMKit's io.rong.imkit.model.UIConversation (not served): the stand-in
 * has no conversation list, so none is ever made.
 */
package io.rong.imkit.model;

public class UIConversation {
}
