/*
 * Stand-in for the installer's product driver SDK (not served by any registry): an unchecked
 * failure to collect a home's information.
 */
package oracle.osysmodel.driver.sdk.productdriver;

public class ProductDriverException extends RuntimeException {

    public enum Type {
        Unknown, UnableToCollectKnownInformation
    }

    private final Type type;

    public ProductDriverException(String message, Type type) {
        super(message);
        this.type = type;
    }

    public ProductDriverException(String message, Throwable cause, Type type) {
        super(message, cause);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
