/* Stand-in for the Zendesk SDK's VisitorInfo, written for this project from its callers. */
package zendesk.chat;

public class VisitorInfo {
    private String mName;
    private String mEmail;
    private String mPhoneNumber;

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public static class Builder {
        private final VisitorInfo mInfo = new VisitorInfo();

        public Builder withName(String name) {
            mInfo.mName = name;
            return this;
        }

        public Builder withEmail(String email) {
            mInfo.mEmail = email;
            return this;
        }

        public Builder withPhoneNumber(String phoneNumber) {
            mInfo.mPhoneNumber = phoneNumber;
            return this;
        }

        public VisitorInfo build() {
            return mInfo;
        }
    }
}
