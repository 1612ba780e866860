// Stand-in for Stripe's PaymentMethod (stripe-android): only its BillingDetails.
package com.stripe.android.model;

public final class PaymentMethod {
    private PaymentMethod() {
    }

    /**
     * Unlike Stripe's BillingDetails, this stub has no address field, and its Builder has no
     * setAddress.
     */
    public static final class BillingDetails {
        public final String name, email, phone;

        private BillingDetails(String name, String email, String phone) {
            this.name = name;
            this.email = email;
            this.phone = phone;
        }

        public static final class Builder {
            private String name, email, phone;

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setEmail(String email) {
                this.email = email;
                return this;
            }

            public Builder setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails(name, email, phone);
            }
        }
    }
}
