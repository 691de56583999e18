/*
 * Hands a JWT fixed at construction to the Zendesk chat SDK whenever the SDK calls getToken.
 */
package com.ixvario.react;

import zendesk.chat.JwtAuthenticator;

class IxvarioJwtAuthenticator implements JwtAuthenticator {
    String jwtToken;
    public IxvarioJwtAuthenticator(final String jwtToken) {
        this.jwtToken = jwtToken;
    }
    @Override
    public void getToken(final JwtCompletion jwtCompletion) {
        jwtCompletion.onTokenLoaded(jwtToken);
    }
}
