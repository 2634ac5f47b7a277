package rx;

import rx.functions.Func1;

/**
 * Stand-in for RxJava 1.1's Completable.CompletableTransformer, which RxLifecycle 0.6.1 implements
 * and which the served RxJava 1.3 has as Completable.Transformer: it turns one Completable into
 * another.
 */
public interface Completable$CompletableTransformer extends Func1<Completable, Completable> {
}
