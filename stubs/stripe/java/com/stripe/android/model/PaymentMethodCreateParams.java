// Stand-in for Stripe's PaymentMethodCreateParams (stripe-android).
package com.stripe.android.model;

public final class PaymentMethodCreateParams {
    private final Card card;
    private final PaymentMethod.BillingDetails billingDetails;

    private PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails) {
        this.card = card;
        this.billingDetails = billingDetails;
    }

    /**
     * Stripe's create also takes optional metadata, but this stub takes only the card and billing
     * details.
     */
    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails);
    }

    public Card getCard() {
        return card;
    }

    public PaymentMethod.BillingDetails getBillingDetails() {
        return billingDetails;
    }

    public static final class Card {
        private final String number, cvc;
        private final int expiryMonth, expiryYear;

        public Card(String number, int expiryMonth, int expiryYear, String cvc) {
            this.number = number;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            this.cvc = cvc;
        }

        public String getLast4() {
            return number.substring(number.length() - 4);
        }

        public int getExpiryMonth() {
            return expiryMonth;
        }

        public int getExpiryYear() {
            return expiryYear;
        }
    }
}
