// Part of the stand-in server (see StubServer): the endpoints of the social screens.
package server;

class SocialEndpoints {

    static void register(StubServer server) {
    }
}
