package app.audit;

import app.model.ToolKind;

/**
 * The tool kinds whose calls name a skill or plugin in the audit context (ChatRequestBuilder): 1 a skill (its skill
 * name), 2-4 the kinds whose own tool name says more than the kind's label; other kinds stay 0 and name none.
 * Written from its one reader; which kinds take 2-4 (MCP, SUB_AGENT, GENERIC) is a guess.
 */
public abstract class AgentKindSwitch {
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] ordinals = new int[ToolKind.values().length];
        ordinals[ToolKind.SKILL.ordinal()] = 1;
        ordinals[ToolKind.MCP.ordinal()] = 2;
        ordinals[ToolKind.SUB_AGENT.ordinal()] = 3;
        ordinals[ToolKind.GENERIC.ordinal()] = 4;
        $EnumSwitchMapping$2 = ordinals;
    }
}
