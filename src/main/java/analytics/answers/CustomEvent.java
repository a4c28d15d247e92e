package analytics.answers;

/**
 * An app event with the product it concerns, turned into an Answers event when logged.
 */
public class CustomEvent {
    public final String name;
    public final String productId;

    public CustomEvent(String name, String productId) {
        this.name = name;
        this.productId = productId;
    }

    public com.crashlytics.android.answers.CustomEvent toCustomEvent() {
        return new com.crashlytics.android.answers.CustomEvent(name).putCustomAttribute("productId", productId);
    }
}
