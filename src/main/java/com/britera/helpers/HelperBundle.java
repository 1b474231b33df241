/*
 * Builds an Android Bundle fluently: create() returns a builder, each put call writes straight
 * into one wrapped Bundle and returns the builder for chaining, and build() hands back that same
 * Bundle.
 */
package com.britera.helpers;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class HelperBundle {

    public static BundleBuilder create() {

        return new BundleBuilder();

    }

    public static class BundleBuilder {

        /**
         * The only storage; build() returns this instance itself, so puts made after build() still
         * change a Bundle already handed out.
         */
        private final Bundle bundle;

        public BundleBuilder() {

            this(new Bundle());

        }

        /**
         * Wraps a caller's Bundle, so puts land in that object and overwrite any existing keys
         * with the same name.
         */
        public BundleBuilder(Bundle bundle) {

            this.bundle = bundle;

        }

        public Bundle build() {

            return bundle;

        }

        public BundleBuilder putSerializable(@NonNull String key, Serializable value) {

            bundle.putSerializable(key, value);

            return this;

        }

        public BundleBuilder putBoolean(@NonNull String key, boolean value) {

            bundle.putBoolean(key, value);

            return this;

        }

        public BundleBuilder putLong(@NonNull String key, long value) {

            bundle.putLong(key, value);

            return this;

        }

        public BundleBuilder putInt(@NonNull String key, int value) {

            bundle.putInt(key, value);

            return this;

        }

        public BundleBuilder putChar(@NonNull String key, char value) {

            bundle.putChar(key, value);

            return this;

        }

        public BundleBuilder putFloat(@NonNull String key, float value) {

            bundle.putFloat(key, value);

            return this;

        }

        public BundleBuilder putString(@NonNull String key, String value) {

            bundle.putString(key, value);

            return this;

        }

    }
}
