/*
 * Tracks whether a pooled object has been handed back. setReleased records the state, and
 * ensureNotReleased throws IllegalStateException once it is set; create returns an
 * ActiveReleasable.
 */
package app.cache.pool;

public abstract class Releasable {

    public Releasable() { }

    public static Releasable create() {
        return new ActiveReleasable();
    }

    public abstract void setReleased(boolean released);

    public abstract void ensureNotReleased();

    public static class ActiveReleasable extends Releasable {
        /**
         * Volatile so that a flag written by a releasing thread is seen by another thread that
         * checks it.
         */
        public volatile boolean released;

        public ActiveReleasable() {
            super();
        }
        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
        @Override
        public void ensureNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

}
