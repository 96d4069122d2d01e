/*
 * Receives an emitter on subscribe, and may push items into it or throw.
 */
package reactive;

public interface EmitterHandler<T> {
    void subscribe(Emitter<T> emitter) throws Exception;
}
