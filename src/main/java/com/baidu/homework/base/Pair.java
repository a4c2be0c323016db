/*
 * Generic key/value holder whose equality and hash depend on the key alone. Two Pairs with equal
 * keys but different values therefore count as the same entry in sets and maps.
 */
package com.baidu.homework.base;

public class Pair<Key, Value> {
        private Key key;
        private Value value;
        public Key getKey() {
                return key;
        }
        public Value getValue() {
                return value;
        }
        public Pair(Key k, Value v) {
                key = k;
                value = v;
        }
        /**
         * Leaves key and value null, but hashCode, equals and toString call into key, so they need
         * a non-null key.
         */
        public Pair() {
        }

        @Override
        public boolean equals(Object obj) {
                if (obj instanceof Pair) {
                        return key.equals(((Pair) obj).key);
                }
                return super.equals(obj);
        }

        @Override
        public int hashCode() {
                return key.hashCode();
        }

        @Override
        public String toString() {
                return "" + key.toString() + ":" + value.toString();
        }
}
