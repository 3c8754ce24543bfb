/*
 * Holds one option value in the fields label, enabled and percent, where each subclass sets at
 * most one of them and leaves the rest null, false or 0. The type parameter T is used by no field.
 * DefaultOption and EmptyOption carry identical values, so only their class tells them apart.
 */
package app.lens.model;

public abstract class ModelOption<T> {

    public final String label;
    public final boolean enabled;
    public final int percent;

    public ModelOption(String label, boolean enabled, int percent){
        this.label = label;
        this.enabled = enabled;
        this.percent = percent;
    }
    public static final class BoolOption<T> extends ModelOption<T> {
        public BoolOption(boolean enabled) {
            super(null, enabled, 0);
        }
    }

    public static final class StringOption<T> extends ModelOption<T> {
        public StringOption(String label) {
            super(label, false, 0);
        }
    }
    public static final class IntOption<T> extends ModelOption<T> {
        public IntOption(int percent) {
            super(null, false, percent);
        }
    }
    public static final class DefaultOption<T> extends ModelOption<T> {
        public DefaultOption() {
            super(null, false, 0);
        }
    }
    public static final class EmptyOption<T> extends ModelOption<T> {
        public EmptyOption() {
            super(null, false, 0);
        }
    }

}
