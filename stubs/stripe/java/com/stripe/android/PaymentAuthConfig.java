// Stand-in for Stripe's PaymentAuthConfig (stripe-android): 3DS2 settings, kept but unused here.
package com.stripe.android;

public final class PaymentAuthConfig {
    private static PaymentAuthConfig instance;
    private final Stripe3ds2Config stripe3ds2Config;

    private PaymentAuthConfig(Stripe3ds2Config config) {
        stripe3ds2Config = config;
    }

    public static void init(PaymentAuthConfig config) {
        instance = config;
    }

    /**
     * Before init is called this stub gives null, unlike Stripe, whose get falls back to a default
     * config built with a default Stripe3ds2Config.
     */
    public static PaymentAuthConfig get() {
        return instance;
    }

    public Stripe3ds2Config getStripe3ds2Config() {
        return stripe3ds2Config;
    }

    public static final class Builder {
        private Stripe3ds2Config config;

        public Builder set3ds2Config(Stripe3ds2Config config) {
            this.config = config;
            return this;
        }

        public PaymentAuthConfig build() {
            return new PaymentAuthConfig(config);
        }
    }

    public static final class Stripe3ds2Config {
        public final int timeout;
        public final Stripe3ds2UiCustomization uiCustomization;

        private Stripe3ds2Config(int timeout, Stripe3ds2UiCustomization uiCustomization) {
            this.timeout = timeout;
            this.uiCustomization = uiCustomization;
        }

        public static final class Builder {
            private int timeout = 5;
            private Stripe3ds2UiCustomization uiCustomization = new Stripe3ds2UiCustomization.Builder().build();

            public Builder setTimeout(int minutes) {
                if (minutes < 5 || minutes > 99) throw new IllegalArgumentException("Timeout value must be between 5 and 99, inclusive");
                timeout = minutes;
                return this;
            }

            public Builder setUiCustomization(Stripe3ds2UiCustomization uiCustomization) {
                this.uiCustomization = uiCustomization;
                return this;
            }

            public Stripe3ds2Config build() {
                return new Stripe3ds2Config(timeout, uiCustomization);
            }
        }
    }

    /**
     * Carries no settings in this stub, unlike Stripe's UI customization, whose builder sets
     * labels, buttons, toolbar and text boxes.
     */
    public static final class Stripe3ds2UiCustomization {
        public static final class Builder {
            public Stripe3ds2UiCustomization build() {
                return new Stripe3ds2UiCustomization();
            }
        }
    }
}
