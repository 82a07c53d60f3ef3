// Part of the stand-in server (see StubServer): the endpoints of the chat screens.
package server;

class ChatEndpoints {

    static void register(StubServer server) {
    }
}
