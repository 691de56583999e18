/* Stand-in for the Zendesk SDK's Zendesk core singleton, written for this project from its callers: keeps the identity. */
package zendesk.core;

public final class Zendesk {
    public static final Zendesk INSTANCE = new Zendesk();

    private Identity mIdentity;

    private Zendesk() {
    }

    public void setIdentity(Identity identity) {
        mIdentity = identity;
    }

    public Identity getIdentity() {
        return mIdentity;
    }
}
