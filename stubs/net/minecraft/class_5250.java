package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's MutableText (class_5250): a literal, its style and appended siblings.
 */
public final class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.EMPTY;

    class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_10852(class_2561 sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        this.style = styleUpdater.apply(this.style);
        return this;
    }

    /**
     * Any formatting becomes the colour here; the game's formatted sets bold, italic and the other
     * modifiers as such instead.
     */
    public class_5250 method_27692(class_124 formatting) {
        this.style = this.style.method_10977(formatting);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(this.literal);
        for (class_2561 sibling : this.siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    /** The command a click runs, from this text or the first sibling that has one; null for none. */
    public String clickCommand() {
        if (this.style.clickEvent() != null && this.style.clickEvent().action() == class_2558.class_2559.field_11750) {
            return this.style.clickEvent().value();
        }
        for (class_2561 sibling : this.siblings) {
            String command = sibling instanceof class_5250 text ? text.clickCommand() : null;
            if (command != null) {
                return command;
            }
        }
        return null;
    }
}
