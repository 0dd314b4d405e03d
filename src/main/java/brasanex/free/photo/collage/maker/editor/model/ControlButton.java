package brasanex.free.photo.collage.maker.editor.model;

//One editor tool: its name and icon

public class ControlButton {
    private final String name;
    private final int icon;

    public ControlButton(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
