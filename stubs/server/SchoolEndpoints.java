// Part of the stand-in server (see StubServer): the endpoints of the school screens.
package server;

class SchoolEndpoints {

    static void register(StubServer server) {
    }
}
