/*
 * Coroutine body that turns a control-side session-groups response into a RuleListEntity of
 * ProjectSessionGroup items. Each group's sessions are mapped with the captured name and lookup
 * and then filtered for the captured environment. The body also logs how many project names were
 * requested and how many groups came back. invoke builds a fresh copy through create and runs it
 * with Unit. The body never suspends, so the entity is returned directly.
 */
package app.session2;

import app.core.AppUtils;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.model.EnvironmentType;
import app.model.ProjectSessionGroup;
import app.model.ProjectSessionGroupsQuery;
import app.model.RuleListEntity;

import com.alnevio.mobile.data.repositories.ControlSessionGroupDTO;
import com.alnevio.mobile.data.repositories.ControlSessionGroupsResponse;

import java.util.ArrayList;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.collections.CollectionsKt;

/**
 * 分组列表加载。
 */
public final class GroupListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * The name and lookup are passed to SessionListKt.mapSessions for every group.
    */
   public final String name;
   public final Map lookup;
   /**
    * The environment used to filter each group's mapped sessions.
    */
   public final EnvironmentType resolver;
   /**
    * The query is read only for its project-name count in the log line.
    */
   public final ProjectSessionGroupsQuery scope;
   public final ControlSessionGroupsResponse response;

   public GroupListLoader(final ControlSessionGroupsResponse response, final ProjectSessionGroupsQuery scope, final String name, final Map lookup, final EnvironmentType resolver, final Continuation completion) {
      super(2, completion);
      this.response = response;
      this.scope = scope;
      this.name = name;
      this.lookup = lookup;
      this.resolver = resolver;
   }

   @Override
   public final Object invoke(final Object coroutineScope, final Object completion) {
      CoroutineScope scope = (CoroutineScope) coroutineScope;
      return ((GroupListLoader) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      final ControlSessionGroupsResponse response = this.response;
      final ProjectSessionGroupsQuery scope = this.scope;
      final String name = this.name;
      final Map lookup = this.lookup;
      final EnvironmentType resolver = this.resolver;
      // The copy carries all five captured values, so each run works on the same response and
      // settings.
      return new GroupListLoader(response, scope, name, lookup, resolver, completion);
   }

   @Override
   public final Object invokeSuspend(final Object outcome) {
      ResultKt.throwOnFailure(outcome);
      final Iterable groups = this.response.getGroups();
      // The list is presized to the group count, or to 10 when the iterable is not a Collection
      // and its size is unknown.
      final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
      for (ControlSessionGroupDTO dto : (Iterable<ControlSessionGroupDTO>) groups) {
         Boolean hasMore;
         // The group key is kept as given. A null hasMore is treated as false, so a group that
         // does not report the flag counts as having no further sessions.
         list.add(new ProjectSessionGroup(dto.getKey(), AppUtils.filterThreadsForEnvironment(SessionListKt.mapSessions(dto.getSessions(), this.name, this.lookup), this.resolver),
               (hasMore = dto.getHasMore()) != null ? hasMore.booleanValue() : false));
      }

      // The requested count is the number of project names in the query and can differ from the
      // number of groups received, for example 3 requested against 2 returned.
      final String message = HashCombiner.buildLogMessage(this.scope.getProjectNames().size(), list.size(), "task_list_project_groups_received requested=", " groups=", "message");
      AppLogger.INSTANCE.log(LogLevel.INFO, "Corvid.State", message, null);
      // The result is returned straight from invokeSuspend because nothing above suspends.
      return new RuleListEntity(list);
   }
}
