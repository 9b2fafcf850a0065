package de.fh.kiServer.game.gui;

import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Helpers that give JavaFX buttons default-button behaviour for the ENTER key.
 */
public class GUI_Util
{
    /**
     * Simulates behaviour of a default button.
     * Invokes the {@link ButtonBase#fire()} method on the nodes
     * when ENTER is pressed and they are currently focused.
     * In order to catch the ENTER key event, the parent of the nodes
     * has to handle the key event.
     * @param ke The key event passed to the parent.
     * @param buttons The nodes that can receive focus and gets fired when ENTER is pressed.
     */
    public static void fireButtonsOnEnter(KeyEvent ke, ButtonBase... buttons)
    {
        new EventHandler<KeyEvent>()
        {
            @Override
            public void handle(KeyEvent t) {
                // Checks ke, which is the same event that was passed to handle.
                if (ke.getCode() == KeyCode.ENTER)
                {
                    for (ButtonBase buttonBase : buttons)
                    {
                        // Every focused button in the array fires, so the array order decides the
                        // firing order.
                        if (buttonBase.isFocused())
                            buttonBase.fire();
                    }
                }
            }
        }
        .handle(ke);
    }
    
    /**
     * Simulates behaviour of a default button.
     * Invokes the {@link ButtonBase#fire()} method on the {@link Button} nodes
     * when ENTER is pressed and they are currently focused.
     * In order to catch the ENTER key event, the parent of the nodes
     * has to handle the key event.
     * @param ke The key event passed to the parent.
     * @param root The root node holding the buttons.
     */
    public static void fireButtonsOnEnter(KeyEvent ke, Parent root)
    {
        if (ke.getCode() == KeyCode.ENTER)
        {
            fireButtonsOnEnter(root.getChildrenUnmodifiable());
        }
    }
    
    /**
     * Recursive method subroutine for {@link #fireButtonsOnEnter(KeyEvent, Parent)}.
     * @param nodes List of nodes.
     */
    private static void fireButtonsOnEnter(List<Node> nodes)
    {
        // Depth-first search that stops at the first focused node. If that node is not a Button,
        // such as a TextField or CheckBox, nothing fires.
        for (Node node : nodes)
        {
            if (node.isFocused())
            {
                if (node instanceof Button)
                {
                    ((Button) node).fire();
                }
                
                // Ends only this level of recursion. A parent level keeps iterating its remaining
                // siblings.
                return; //stop at the focused node
            }
            else if (node instanceof Parent)
            {
                fireButtonsOnEnter(((Parent) node).getChildrenUnmodifiable());
            }
        }
    }
}
