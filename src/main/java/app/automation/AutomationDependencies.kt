package app.automation

/**
 * The app graph as the automation screens' view-model factories receive it: the application
 * component implements it, and the factories read their bindings from that component.
 */
interface AutomationDependencies
