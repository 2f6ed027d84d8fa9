/*
 * Declares an empty abstract class with no members.
 */
package app.database;

public abstract class BaseDialogStub {
}
