package a5game.common;

/** An entry of the message queue Utilities keeps. */
public class MessageContent {
}
