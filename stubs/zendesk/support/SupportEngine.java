/* Stand-in for the Zendesk SDK's SupportEngine, written for this project from its callers. */
package zendesk.support;

import zendesk.messaging.Engine;

public class SupportEngine implements Engine {

    public static SupportEngine engine() {
        return new SupportEngine();
    }
}
