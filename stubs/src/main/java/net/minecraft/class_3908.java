package net.minecraft;

/** Stand-in for the game's NamedScreenHandlerFactory: a block's menu (only its presence is used). */
public interface class_3908 {
}
