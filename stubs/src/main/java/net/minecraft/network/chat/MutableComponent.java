// Stand-in for Minecraft 1.21.1 (served by no registry): a component with appended siblings. The
// console game shows plain text, so styles are not kept.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    /**
     * With args null the text is literal, otherwise it is a translation key.
     */
    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(args == null ? text : Language.getInstance().format(text, args));
        for (Component sibling : siblings) {
            result.append(sibling.getString());
        }
        return result.toString();
    }
}
