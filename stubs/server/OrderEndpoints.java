// Part of the stand-in server (see StubServer): the endpoints of the order screens.
package server;

class OrderEndpoints {

    static void register(StubServer server) {
    }
}
