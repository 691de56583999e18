/* Stand-in for the Zendesk SDK's ChatEngine, written for this project from its callers. */
package zendesk.chat;

import zendesk.messaging.Engine;

public class ChatEngine implements Engine {

    public static ChatEngine engine() {
        return new ChatEngine();
    }
}
