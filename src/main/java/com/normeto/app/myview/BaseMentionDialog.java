/*
 * Declares an empty class with no fields or methods.
 */
package com.normeto.app.myview;

public class BaseMentionDialog {
}
