package async;

import java.util.concurrent.Future;

/**
 * A result that arrives later, as StringProvider hands out its string.
 */
public interface ResultFuture<V> extends Future<V> {
}
