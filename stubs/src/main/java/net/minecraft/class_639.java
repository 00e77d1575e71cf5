package net.minecraft;

/** Stand-in for the game's ServerAddress. */
public record class_639(String host, int port) {
    public static class_639 method_2950(String address) {
        int colon = address.lastIndexOf(':');
        // A port that is not a number throws here; the game's parser returns an invalid address.
        return colon < 0 ? new class_639(address, 25565) : new class_639(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
    }
}
