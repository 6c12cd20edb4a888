// Stand-in backend replacing the app's server, which can't be had: one endpoint's logic, from the request and the store to the reply.
package com.garvinex.backend;

/** One endpoint: reads the request, reads or changes the store, and answers. Runs with the store locked. */
@FunctionalInterface
public interface Handler {
    Reply handle(Req req, Store store);
}
