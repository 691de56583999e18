/* Stand-in for the Zendesk SDK's AnonymousIdentity, written for this project from its callers: holds name and email identifiers. */
package zendesk.core;

public class AnonymousIdentity implements Identity {
    private String mName;
    private String mEmail;

    public String getNameIdentifier() {
        return mName;
    }

    public String getEmailIdentifier() {
        return mEmail;
    }

    public static class Builder {
        private final AnonymousIdentity mIdentity = new AnonymousIdentity();

        public Builder withNameIdentifier(String name) {
            mIdentity.mName = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            mIdentity.mEmail = email;
            return this;
        }

        public Identity build() {
            return mIdentity;
        }
    }
}
