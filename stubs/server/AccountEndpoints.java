// Part of the stand-in server (see StubServer): the endpoints of the account screens.
package server;

class AccountEndpoints {

    static void register(StubServer server) {
    }
}
