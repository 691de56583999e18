/* Stand-in for the Zendesk SDK's ChatProvidersConfiguration, written for this project from its callers. */
package zendesk.chat;

public class ChatProvidersConfiguration {
    private VisitorInfo mVisitorInfo;

    public static Builder builder() {
        return new Builder();
    }

    public VisitorInfo getVisitorInfo() {
        return mVisitorInfo;
    }

    /**
     * The SDK's builder also takes a department, but this stub keeps only visitor info.
     */
    public static class Builder {
        private final ChatProvidersConfiguration mConfiguration = new ChatProvidersConfiguration();

        public Builder withVisitorInfo(VisitorInfo visitorInfo) {
            mConfiguration.mVisitorInfo = visitorInfo;
            return this;
        }

        public ChatProvidersConfiguration build() {
            return mConfiguration;
        }
    }
}
