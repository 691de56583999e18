/* Stand-in for the Zendesk SDK's ChatConfiguration, written for this project from its callers: the pre-chat form field statuses. */
package zendesk.chat;

public class ChatConfiguration {
    private PreChatFormFieldStatus mNameFieldStatus = PreChatFormFieldStatus.OPTIONAL;
    private PreChatFormFieldStatus mEmailFieldStatus = PreChatFormFieldStatus.OPTIONAL;
    private PreChatFormFieldStatus mPhoneFieldStatus = PreChatFormFieldStatus.OPTIONAL;

    public static Builder builder() {
        return new Builder();
    }

    public PreChatFormFieldStatus getNameFieldStatus() {
        return mNameFieldStatus;
    }

    public PreChatFormFieldStatus getEmailFieldStatus() {
        return mEmailFieldStatus;
    }

    public PreChatFormFieldStatus getPhoneFieldStatus() {
        return mPhoneFieldStatus;
    }

    /**
     * The SDK's builder also sets pre-chat form, transcript, offline form and department options,
     * but this stub keeps only the three field statuses.
     */
    public static class Builder {
        private final ChatConfiguration mConfiguration = new ChatConfiguration();

        public Builder withNameFieldStatus(PreChatFormFieldStatus status) {
            mConfiguration.mNameFieldStatus = status;
            return this;
        }

        public Builder withEmailFieldStatus(PreChatFormFieldStatus status) {
            mConfiguration.mEmailFieldStatus = status;
            return this;
        }

        public Builder withPhoneFieldStatus(PreChatFormFieldStatus status) {
            mConfiguration.mPhoneFieldStatus = status;
            return this;
        }

        public ChatConfiguration build() {
            return mConfiguration;
        }
    }
}
