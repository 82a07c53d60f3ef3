// Part of the stand-in server (see StubServer): the endpoints of the home screens.
package server;

class HomeEndpoints {

    static void register(StubServer server) {
    }
}
