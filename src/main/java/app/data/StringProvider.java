/*
 * Supplies a string asynchronously, delivered through a ResultFuture.
 */
package app.data;

import async.ResultFuture;

public interface StringProvider {

    ResultFuture<String> getStringFuture();
}
